/*
 * Orders strings so that those starting with a letter come before all others, and within each
 * group plain String.compareTo decides. For example, "Amy" sorts before "Bob", and "Bob" sorts
 * before "#1" and "1a". Every element must be a non-empty String, because the first character is
 * read.
 */
package unnamed;

import com.solberen.blindspot.activities.ContactActivity;

import java.util.Comparator;

public final class LetterFirstComparator implements Comparator {
    final ContactActivity activity;

    public LetterFirstComparator(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        String left = (String) first;
        String right = (String) second;
        if (Character.isLetter(left.charAt(0)) && Character.isLetter(right.charAt(0))) {
            return left.compareTo(right);
        } else if (!Character.isLetter(left.charAt(0)) && !Character.isLetter(right.charAt(0))) {
            return left.compareTo(right);
        } else {
            return Character.isLetter(left.charAt(0)) ? -1 : 1;
        }
    }
}
