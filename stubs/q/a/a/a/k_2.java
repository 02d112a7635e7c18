// Stand-in for the showcase onboarding config (not served).
package q.a.a.a;

public class k_2 {

    Integer colour;

    /** A switch the app sets; the stand-in has nothing it changes. */
    public void a(boolean flag) {
    }

    /** Background colour of the sequence's prompts. */
    public void a(int colour) {
        this.colour = colour;
    }
}
