/*
 * Acts as both driver and listener. load finds the event's load method by reflection, builds a
 * dynamic proxy of that method's second parameter type with this object as handler, and passes an
 * empty local extras map along with the given server extras. Every listener call then ends up in
 * invoke. An event needs a no-argument constructor and a load method that takes context, listener,
 * local extras and server extras, in that order.
 */
package com.pelrorex.freecellGooglePlay;

import android.content.Context;

import com.mopub.nativeads.BaseNativeAd;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the MoPub SDK's part for one custom event: creates it by its class name, calls its load
 * method with a listener, and keeps each callback that the listener gets as a line, such as
 * "onBannerLoaded(AdLayout(320x50))".
 */
public class MoPubHost implements InvocationHandler {
    /**
     * A method with any of these names counts as the load method, covering native, banner and
     * interstitial events; the first one found wins.
     */
    private static final List<String> LOAD_METHODS = List.of("loadNativeAd", "loadBanner", "loadInterstitial");

    public final Object event;
    public final List<String> callbacks = new ArrayList<>();
    private final boolean print;

    public MoPubHost(String className, boolean print) throws ReflectiveOperationException {
        // getDeclaredConstructor is used without setAccessible, so a private no-argument
        // constructor fails here with IllegalAccessException.
        this.event = Class.forName(className).getDeclaredConstructor().newInstance();
        this.print = print;
    }

    /** Server extras as MoPub's server gives them, from "KEY=value" pairs joined by commas. */
    public static Map<String, String> extras(String pairs) {
        // A pair without "=" is dropped, and only the first "=" splits, so "A=b=c" maps A to
        // "b=c". An empty string gives an empty map, and a repeated key keeps its last value.
        Map<String, String> extras = new HashMap<>();
        for (String pair : pairs.split(",")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                extras.put(keyValue[0], keyValue[1]);
            }
        }
        return extras;
    }

    public void load(Context context, Map<String, String> serverExtras) throws Exception {
        Method load = method(event.getClass(), null);
        // The proxy implements only the listener type, so each callback the event makes on it goes
        // to invoke.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{load.getParameterTypes()[1]}, this);
        call(load, context, listener, new HashMap<String, Object>(), serverExtras);
    }

    public void showInterstitial() throws Exception {
        call(method(event.getClass(), "showInterstitial"));
    }

    private static Method method(Class<?> type, String name) {
        for (Method method : type.getDeclaredMethods()) {
            if (name == null ? LOAD_METHODS.contains(method.getName()) : method.getName().equals(name)) {
                // Lets private and package-private methods be called from this package.
                method.setAccessible(true);
                return method;
            }
        }
        // Searches up the superclass chain; past Object the type is null and getDeclaredMethods
        // throws NullPointerException, so a method that is not found fails that way.
        return method(type.getSuperclass(), name);
    }

    private void call(Method method, Object... args) throws Exception {
        try {
            method.invoke(event, args);
        } catch (InvocationTargetException e) {
            // Unwraps the InvocationTargetException, so a test sees the exception the event itself
            // threw.
            throw (Exception) e.getCause();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        StringBuilder line = new StringBuilder(method.getName()).append("(");
        for (int i = 0; args != null && i < args.length; i++) {
            Object arg = args[i];
            // Native ads are named by their simple class name, because their default toString
            // carries a hash code that changes from run to run; other arguments use their own
            // toString, such as AdLayout(320x50) or a MoPub error code.
            line.append(i > 0 ? ", " : "").append(arg instanceof BaseNativeAd ? arg.getClass().getSimpleName() : arg);
        }
        callbacks.add(line.append(")").toString());
        if (print) {
            System.out.println("MoPub listener: " + line);
        }
        // The listener methods called here return void, so null is returned.
        return null;
    }
}
