/*
 * Five tab callbacks, one per tab, each receiving an int flag.
 */
package unnamed;

public interface IndexListener {
    void onTabOne(int flag) ;
    void onTabTwo(int flag ) ;
    void onTabThree(int flag) ;
    void onTabFour(int flag) ;
    void onTabFive(int flag) ;
}
