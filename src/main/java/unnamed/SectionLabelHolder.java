/*
 * Caches a section header row's label view between binds.
 */
package unnamed;

import android.widget.TextView;

final class SectionLabelHolder {
    TextView letterView;

    private SectionLabelHolder() {
    }

    SectionLabelHolder(byte b) {
        this();
    }
}
