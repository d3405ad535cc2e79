/* Stand-in shop (see ShopServer): the order endpoints. */
package shopstub;

class OrderRoutes {
    static void register(ShopServer shop) {
    }
}
