/*
 * Finds the @JSMethod method for a bridge call by its name. detectOverload lets a module be
 * checked once for names that are used more than once.
 */
package com.cyvonex.libs.hyper.webview;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;

import java.lang.reflect.Method;

/**
 * Matches by name among the public methods marked @JSMethod; a name may be used once.
 */
public class DefaultMethodMatcher implements MethodMatchStrategy {

    @Override
    public void detectOverload(Class<? extends HyperModule> module) {
        for (Method method : module.getMethods()) {
            // match returns the first annotated method with this name, so any other annotated
            // method with the same name differs from it and throws. For example, back() and
            // back(String) both marked @JSMethod fail.
            if (method.getAnnotation(JSMethod.class) != null
                    && !method.equals(match(module, method.getName()))) {
                throw new IllegalArgumentException(module + " has more than one method " + method.getName());
            }
        }
    }

    @Override
    public Method match(Class<? extends HyperModule> module, String methodName) {
        // getMethods covers public methods, inherited ones included, in no fixed order, which is
        // why a name must be unique to give a predictable match.
        for (Method method : module.getMethods()) {
            if (method.getAnnotation(JSMethod.class) != null && method.getName().equals(methodName)) {
                return method;
            }
        }
        return null;
    }
}
