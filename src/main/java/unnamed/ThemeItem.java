/*
 * Wraps one int, set at construction and only read afterward.
 */
package unnamed;

public class ThemeItem {

    private int value;

    public ThemeItem(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
