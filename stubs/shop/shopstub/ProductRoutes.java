/* Stand-in shop (see ShopServer): the product endpoints. */
package shopstub;

class ProductRoutes {
    static void register(ShopServer shop) {
    }
}
