/*
 * Called only when the context implements it.
 */
package d.a.a.a.h;

/**
 * Stand-in for an outside dialog library's positive-button listener: the dialog calls h with its
 * request code on the activity that showed it.
 */
public interface b_2 {
    void h(int requestCode);
}
