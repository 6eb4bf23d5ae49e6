package telemetry;

import android.content.Context;

import c8.o_2;

import com.google.android.gms.common.api.internal.j_2;
import com.google.android.gms.tasks.Task;

import d2.d0_2;

import q2.f_2;

import r2.k_2;
import r2.l_2;

import y1.i_2;

public final class TelemetryClient extends f_2 {
    public static final x5.c_2 telemetryApi;

    static {
        d0_2 clientKey = new d0_2();
        c_2 locator = new c_2(0);
        // Built once at class load; every client instance shares this API descriptor.
        telemetryApi = new x5.c_2("ClientTelemetry.API", locator, clientKey);
    }

    public TelemetryClient(Context context) {
        super(context, telemetryApi, l_2.c, q2.e_2.b);
    }

    public final Task sendTelemetry(k_2 telemetry) {
        j_2 builder = new j_2();
        // The request declares the single feature o_2.o and sets builder.c to false before being
        // sent through b.
        p2.d_2[] features = (p2.d_2[]) (builder.b = new p2.d_2[]{o_2.o});
        builder.c = false;
        builder.e = new i_2(telemetry, 8);
        return b(2, new j_2(builder, (p2.d_2[]) features, false, builder.d));
    }
}
