/* Stand-in shop (see ShopServer): the vendor endpoints. */
package shopstub;

class VendorRoutes {
    static void register(ShopServer shop) {
    }
}
