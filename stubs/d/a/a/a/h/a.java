/*
 * Called only when the context implements it.
 */
package d.a.a.a.h;

/**
 * Stand-in for an outside dialog library's negative-button listener: the dialog calls f with its
 * request code on the activity that showed it.
 */
public interface a {
    void f(int requestCode);
}
