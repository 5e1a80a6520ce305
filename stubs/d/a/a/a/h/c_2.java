/*
 * No d_2 dialog calls e.
 */
package d.a.a.a.h;

/**
 * Stand-in for an outside dialog library's neutral-button listener (e with the request code).
 */
public interface c_2 {
    void e(int requestCode);
}
