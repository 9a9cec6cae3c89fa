// Stand-in for AndroidEventBus (org.simple.eventbus), written for this app (not the vendor's code); see the class comment.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): a real bus that dispatches by tag
 * and parameter type. register finds the @Subscriber methods of the object and of its superclasses;
 * post calls each one whose tag equals and whose parameter accepts the event (primitive parameters
 * take their boxed values), on the main thread for ThreadMode.MAIN. A subscriber that throws is
 * printed and the others still run.
 */
public class EventBus {

    private static final EventBus sDefault = new EventBus();

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isSystemClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                Class<?>[] params = method.getParameterTypes();
                if (annotation == null || params.length > 1) {
                    continue;
                }
                // An overriding method in a subclass is the one kept.
                String key = method.getName() + (params.length == 0 ? "()" : "(" + params[0].getName() + ")");
                if (seen.add(key)) {
                    method.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, method, annotation.tag(), annotation.mode(),
                            params.length == 0 ? null : boxed(params[0])));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) {
                mSubscriptions.remove(s);
            }
        }
    }

    public void post(Object event, String tag) {
        for (Subscription s : mSubscriptions) {
            if (s.tag.equals(tag) && (s.eventType == null || event == null || s.eventType.isInstance(event))) {
                deliver(s, event);
            }
        }
    }

    private void deliver(final Subscription s, final Object event) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (mSubscriptions.contains(s)) {
                    s.invoke(event);
                }
            }
        };
        if (s.mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSystemClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;
        final Class<?> eventType; // null: the method takes no parameter

        Subscription(Object subscriber, Method method, String tag, ThreadMode mode, Class<?> eventType) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
            this.eventType = eventType;
        }

        void invoke(Object event) {
            try {
                if (eventType == null) {
                    method.invoke(subscriber);
                } else {
                    method.invoke(subscriber, event);
                }
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
