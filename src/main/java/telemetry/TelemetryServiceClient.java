/*
 * Binds to the client telemetry service as a GmsClient. Its overrides supply the service id, the
 * minimum APK version, the features, the descriptor, the start action and the extra request
 * arguments. createServiceInterface turns the bound IBinder into the TelemetryServiceProxy that
 * TelemetryClient calls log on.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zad;

public final class TelemetryServiceClient extends GmsClient {
    public final TelemetryLoggingOptions loggingOptions;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
        // 270 goes to GmsClient as the service id for this connection.
        super(context, looper, 270, settings, connectionCallbacks, failedListener);
        this.loggingOptions = options;
    }

    @Override
    public final int getMinApkVersion() {
        // GmsClient checks the installed services APK against this version number before
        // connecting.
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        TelemetryServiceProxy service;
        // A null binder yields no service. A same-process TelemetryServiceProxy is reused; anything else is wrapped
        // in a new TelemetryServiceProxy.
        if (binder == null) {
            service = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            service = local instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) local : new TelemetryServiceProxy(binder);
        }
        return service;
    }

    @Override
    public final Feature[] getApiFeatures() {
        // Advertises the zad.zab feature list for this API.
        return zad.zab;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        TelemetryLoggingOptions options = this.loggingOptions;
        // Fails fast with NullPointerException if loggingOptions is null.
        options.getClass();
        Bundle bundle = new Bundle();
        // Only the "api" entry of the options bundle is copied. When it is absent the request
        // carries an empty bundle.
        String api = options.zaa().getString("api");
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final String getServiceDescriptor() {
        // Must equal the descriptor queried in createServiceInterface, or queryLocalInterface never finds the local
        // object.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        // This intent action is used to start or bind the remote telemetry service.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }
}
