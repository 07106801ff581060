/*
 * Exposes one shared instance of a subclass of b_2 whose overrides all forward straight to the
 * superclass with no logic of their own. Callers obtain it only through getInstance, which builds
 * the instance from the first context it receives and, on every call, passes the access key to the
 * inherited static a(String) before returning the instance.
 */
package com.altemex.b.a;

import android.content.Context;

public class a_2 extends com.altemex.b.b_2 {
    /**
     * Created lazily by getInstance and never reset, so it lives as long as the class stays
     * loaded.
     */
    private static a_2 instance;

    /**
     * Private, so getInstance is the only way to create one.
     */
    private a_2(Context context) {
        super(context);
    }

    public static a_2 getInstance(Context context, String accessKey) {
        // Only the first call's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new a_2(context);
        }
        // Runs on every call, not only the first, so the most recent accessKey is the one passed
        // on; being static, it does not need the instance.
        a(accessKey);
        return instance;
    }

    /**
     * This and every override below only call super with the same arguments, so their behaviour is
     * whatever b_2 defines.
     */
    @Override
    public void a(int webSocketHeartbeat) {
        super.a(webSocketHeartbeat);
    }

    @Override
    public void a(boolean on) {
        super.a(on);
    }

    @Override
    public String b() {
        return super.b();
    }

    @Override
    public void b(String url) {
        super.b(url);
    }

    @Override
    public String c() {
        return super.c();
    }

    @Override
    public void c(String language) {
        super.c(language);
    }

    @Override
    public String d() {
        return super.d();
    }

    @Override
    public void d(String address) {
        super.d(address);
    }

    @Override
    public void e(String url) {
        super.e(url);
    }

    @Override
    public String f() {
        return super.f();
    }

    @Override
    public void f(String longAudioJsonTxt) {
        super.f(longAudioJsonTxt);
    }

    @Override
    public void g(String path) {
        super.g(path);
    }

    @Override
    public String h() {
        return super.h();
    }

    @Override
    public void h(String txt) {
        super.h(txt);
    }

    @Override
    public void i(String host) {
        super.i(host);
    }

    @Override
    public String j() {
        return super.j();
    }

    @Override
    public void j(String udid) {
        super.j(udid);
    }

    @Override
    public void k(String address) {
        super.k(address);
    }

    @Override
    public String l() {
        return super.l();
    }

    @Override
    public void l(String url) {
        super.l(url);
    }

    @Override
    public String n() {
        return super.n();
    }

    @Override
    public String p() {
        return super.p();
    }

    @Override
    public String q() {
        return super.q();
    }

    @Override
    public void q(String ip) {
        super.q(ip);
    }

    @Override
    public String r() {
        return super.r();
    }

    @Override
    public String w() {
        return super.w();
    }

}
