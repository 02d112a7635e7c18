// Stand-in for the showcase onboarding config (not served).
package q.a.a.a;

public class k_2 {

    boolean flag;
    Integer colour;

    /** A switch the app sets (stored only). */
    public void a(boolean flag) {
        this.flag = flag;
    }

    /** Background colour of the sequence's prompts. */
    public void a(int colour) {
        this.colour = colour;
    }
}
