/*
 * Host activity callback given the index of the tutorial page being advanced.
 */
package unnamed;

public interface TutorialListener {
    void onTutorialAdvance(int currentPage);
}
