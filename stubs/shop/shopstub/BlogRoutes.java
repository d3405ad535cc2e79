/* Stand-in shop (see ShopServer): the blog endpoints. */
package shopstub;

class BlogRoutes {
    static void register(ShopServer shop) {
    }
}
