/*
 * Defines single-method interfaces so that callers can pass lambdas or method references as
 * callbacks. SimpleWidgets.showAlert, for one, takes a Zero to run after its dialog closes.
 */
package com.dravitia.androidlibs;

/**
 * Callbacks by their number of arguments; ZeroR returns a value.
 */
public class Callback {
    public interface Zero {
        void execute();
    }

    public interface ZeroR<R> {
        R execute();
    }

    public interface One<A> {
        void execute(A a);
    }

    public interface Two<A, B> {
        void execute(A a, B b);
    }

    public interface Three<A, B, C> {
        void execute(A a, B b, C c);
    }

    public interface Four<A, B, C, D> {
        void execute(A a, B b, C c, D d);
    }
}
