/*
 * Exposes a GoogleApi client for the client telemetry API. The static block registers the Api
 * under "ClientTelemetry.API" with a TelemetryClientBuilder and a client key. Each instance uses
 * default logging options and settings. sendTelemetry queues a call that, once connected, hands
 * the TelemetryData to the service proxy's log method and completes the task.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zad;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> {
    public static final Api<TelemetryLoggingOptions> telemetryApi;

    static {
        // The key types the connected client as TelemetryServiceClient, which is the type the call
        // in sendTelemetry casts to.
        Api.ClientKey<TelemetryServiceClient> clientKey = new Api.ClientKey<>();
        TelemetryClientBuilder clientBuilder = new TelemetryClientBuilder(0);
        telemetryApi = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context) {
        super(context, telemetryApi, TelemetryLoggingOptions.builder().build(), GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public final Task sendTelemetry(TelemetryData telemetry) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // The request declares the single feature zad.zaa and turns off auto-resolving before being
        // sent as a best-effort write.
        Feature[] features = new Feature[]{zad.zaa};
        builder.setFeatures(features).setAutoResolveMissingFeatures(false);
        // Runs against the connected client. setResult(null) completes the Task with no value once
        // log returns.
        builder.run((client, source) -> {
            ((TelemetryServiceProxy) ((TelemetryServiceClient) client).getService()).log(telemetry);
            ((TaskCompletionSource) source).setResult(null);
        });
        return doBestEffortWrite(builder.build());
    }
}
