/*
 * Unit checks for the Function helpers and StatusReader: naming the operator of a Nepali number,
 * SHA-256 hashing to hex, email and country checks, and reading fields from the text form of a
 * SoapObject. It runs under Robolectric because isCountryValid takes a Context.
 */
package com.brivevia.utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest {

    @Test
    public void identifiesOperatorByBareOrCountryPrefix() {
        // Numbers are accepted with or without the leading 977, so 9779821234567 is read like
        // 9821234567; an unmatched prefix such as 970 gives "Invalid Number".
        assertEquals("Ncell", Function.IdentifyOperator("9801234567"));
        assertEquals("Ncell", Function.IdentifyOperator("9779821234567"));
        assertEquals("NTC Prepaid", Function.IdentifyOperator("9779841234567"));
        assertEquals("NTC Prepaid", Function.IdentifyOperator("9861234567"));
        assertEquals("NTC Postpaid", Function.IdentifyOperator("9851234567"));
        assertEquals("PSTN", Function.IdentifyOperator("014412345"));
        assertEquals("Invalid Number", Function.IdentifyOperator("9701234567"));
    }

    @Test
    public void hashesAsUpperCaseHexSha256() {
        // The digest is written as upper-case hex.
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", Function.myEncrypt("abc"));
        // Bytes below 0x10 keep their leading zero, so every hash has 64 digits.
        assertEquals("0B918943DF0962BC7A1824C0555A389347B4FEBDC7CF9D1254406D80CE44E3F9", Function.myEncrypt("39"));
    }

    @Test
    public void checksEmailAndCountry() {
        assertTrue(Function.CheckIfEmailID("ram.thapa@agents.com"));
        // Having a dot in the domain is not enough: ".example" is refused while ".com" passes, and
        // a domain without a dot or an address without @ also fails.
        assertFalse(Function.CheckIfEmailID("ram@agents.example"));
        assertFalse(Function.CheckIfEmailID("ram@agents"));
        assertFalse(Function.CheckIfEmailID("ram agents.example"));
        // Country names are matched without regard to case, and null gives false rather than
        // throwing.
        assertTrue(Function.isCountryValid("nepal", RuntimeEnvironment.getApplication()));
        assertFalse(Function.isCountryValid("France", RuntimeEnvironment.getApplication()));
        assertFalse(Function.isCountryValid(null, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void statusReaderReadsTheRowTextOfAnAnswer() {
        SoapObject row = new SoapObject("WebServices", "row").addProperty("sno", "122").addProperty("name", "Ncell");
        // row.toString() gives "row{sno=122; name=Ncell; }"; the reader takes values by position
        // or by name, and gives null for a name that is not there.
        StatusReader reader = new StatusReader(row.toString());
        assertEquals("122", reader.getPropertyofSubNodesByindex(0));
        assertEquals("Ncell", reader.getPropertyofSubNodesByindex(1));
        assertEquals("Ncell", reader.getPropertyofSubNodes("name"));
        assertNull(reader.getPropertyofSubNodes("currency"));
    }
}
