// Stand-in for React Native's ReactProp (not served here): marks a view manager setter for the JS prop of that name; ViewManager.updateProperties applies it.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {

    /**
     * Only the name is declared here; React Native's ReactProp also declares default values for
     * primitive props.
     */
    String name();
}
