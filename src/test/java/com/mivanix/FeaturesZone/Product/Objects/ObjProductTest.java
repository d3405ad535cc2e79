/*
 * Parses products from the shop's JSON list format and checks what the parsed objects report.
 * parse wraps the given fields into a list of one product, with a fixed id and title, and returns
 * that product. The tests cover the purchase state, the attribute list, the variations and the
 * stock counts.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObjProductTest {

    private static ObjProduct parse(String fields) throws Exception {
        return ObjProduct.GetProducts("{\"products\":[{\"id\":1,\"title\":\"T\"," + fields + "}]}").get(0);
    }

    @Test
    public void purchaseStateChecksCallForPriceThenSaleThenStock() throws Exception {
        // 0 means purchasable and in stock.
        assertEquals(0, parse("\"price\":\"500\",\"purchaseable\":true,\"in_stock\":true").getPurchaseState("1"));
        // -1 means not for sale.
        assertEquals(-1, parse("\"price\":\"500\",\"purchaseable\":false,\"in_stock\":false").getPurchaseState("1"));
        // 1 means purchasable but out of stock.
        assertEquals(1, parse("\"price\":\"500\",\"purchaseable\":true,\"in_stock\":false").getPurchaseState("1"));
        // A price of 1 gives 2 even though the product is neither purchasable nor in stock, so the
        // price check comes before the other two.
        assertEquals(2, parse("\"price\":\"1\",\"purchaseable\":false,\"in_stock\":false").getPurchaseState("1"));
    }

    @Test
    public void variableProductGivesAttributesAndVariations() throws Exception {
        ObjProduct p = parse("\"type\":\"variable\",\"price\":\"170\",\"stock_quantity\":null,"
                + "\"attributes\":[{\"name\":\"Colour\",\"variation\":true,\"options\":[{\"name\":\"Red\",\"slug\":\"red\"}]},"
                + "{\"name\":\"Material\",\"variation\":false,\"options\":[]}],"
                + "\"variations\":[{\"id\":11,\"price\":\"170\",\"regular_price\":\"190\",\"sale_price\":\"170\",\"in_stock\":true,"
                + "\"attributes\":[{\"name\":\"Colour\",\"option\":\"red\"}]},{\"id\":12,\"price\":\"190\",\"in_stock\":false,\"stock_quantity\":0}]");
        // getAttributes is given the raw Attributes field of the product.
        List<ObjProductAttributes> atts = p.getAttributes(p.Attributes);
        // Attributes used for variations give 1, and the others give 0.
        assertEquals(1, atts.get(0).Get_AttVariation());
        assertEquals(0, atts.get(1).Get_AttVariation());
        // Each option is kept as a JSON string that still holds its slug.
        assertEquals("red", new org.json.JSONObject(atts.get(0).Get_AttOptions().get(0)).getString("slug"));
        assertEquals(2, p.GetVProducts().size());
        // The variation's regular price 190 less its sale price 170 gives 20.
        assertEquals(20.0, p.findVProduct(11).discountAmount(), 0);
        assertEquals("red", p.findVProduct(11).getAttributes().getJSONObject(0).getString("option"));
        assertFalse(p.findVProduct(12).getinstock());
        assertEquals("0", p.findVProduct(12).getStockcount());
        // Stock counts are strings, and a JSON null stock becomes the text null.
        assertEquals("null", p.getStockcount());
        // An id that no variation has gives null.
        assertNull(p.findVProduct(99));
    }
}
