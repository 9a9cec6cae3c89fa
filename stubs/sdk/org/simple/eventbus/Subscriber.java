// Stand-in for AndroidEventBus (org.simple.eventbus), written for this app (not the vendor's code); see the class comment.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for AndroidEventBus (org.simple.eventbus): marks a method as a subscriber. A post is
 * delivered to it when the tags are equal and its single parameter accepts the event (a method
 * without parameters takes every post of its tag).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String DEFAULT_TAG = "default_tag";

    String tag() default DEFAULT_TAG;

    ThreadMode mode() default ThreadMode.MAIN;
}
