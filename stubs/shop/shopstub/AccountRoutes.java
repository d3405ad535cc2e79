/* Stand-in shop (see ShopServer): the account endpoints. */
package shopstub;

class AccountRoutes {
    static void register(ShopServer shop) {
    }
}
