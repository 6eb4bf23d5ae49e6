package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import c8.o_2;

import com.google.android.gms.common.api.internal.h_2;

import r2.f_2;
import r2.l_2;

public final class TelemetryServiceClient extends f_2 {
    public final l_2 clientInfo;

    public TelemetryServiceClient(Context context, Looper looper, r2.c_2 settings, l_2 options, com.google.android.gms.common.api.internal.c_2 connectionCallbacks, h_2 failedListener) {
        super(context, looper, 270, settings, connectionCallbacks, failedListener);
        this.clientInfo = options;
    }

    @Override
    public final int d() {
        return 203400000;
    }

    @Override
    public final IInterface i(IBinder binder) {
        a_2 service;
        // A null binder yields no service. A same-process a_2 is reused; anything else is wrapped
        // in a new a_2.
        if (binder == null) {
            service = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            service = local instanceof a_2 ? (a_2) local : new a_2(binder);
        }
        return service;
    }

    @Override
    public final p2.d_2[] j() {
        return o_2.p;
    }

    @Override
    public final Bundle k() {
        l_2 options = this.clientInfo;
        // Fails fast with NullPointerException if clientInfo is null.
        options.getClass();
        Bundle bundle = new Bundle();
        String api = options.b;
        // The "api" key is added only when set, so the bundle may be empty.
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final String m() {
        // Must equal the descriptor queried in i, or queryLocalInterface never finds the local
        // object.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String n() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean o() {
        return true;
    }
}
