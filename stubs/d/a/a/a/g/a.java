/*
 * fragmentManager is ignored, and e shows a platform AlertDialog at once. A click reaches a
 * listener only if the context implements it, and no neutral button is ever set, so c_2 is never
 * called.
 */
package d.a.a.a.g;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import d.a.a.a.h.b_2;

/**
 * Stand-in for an outside dialog library (not served here). J1 gives a builder, d_2: l/h set the
 * title, g/m the message, j/i the positive and k the negative button's text, d the request code,
 * e shows the dialog. A button click calls the listener that the showing activity implements
 * (positive: b_2.h, negative: a.f) with the request code.
 */
public class a {

    public static d_2 J1(Context context, FragmentManager fragmentManager) {
        return new d_2(context);
    }

    public static class d_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int requestCode;

        d_2(Context context) {
            this.context = context;
        }

        public d_2 l(int titleId) {
            return h(context.getString(titleId));
        }

        public d_2 g(int messageId) {
            return m(context.getString(messageId));
        }

        public d_2 j(int positiveTextId) {
            return i(context.getString(positiveTextId));
        }

        public d_2 h(CharSequence title) {
            this.title = title;
            return this;
        }

        public d_2 m(CharSequence message) {
            this.message = message;
            return this;
        }

        public d_2 i(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public d_2 k(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public d_2 d(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void e() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (dialog, which) -> {
                    if (context instanceof b_2) {
                        ((b_2) context).h(requestCode);
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (dialog, which) -> {
                    if (context instanceof d.a.a.a.h.a) {
                        ((d.a.a.a.h.a) context).f(requestCode);
                    }
                });
            }
            builder.show();
        }
    }
}
