package com.brivevia.pay2nepal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignInTest extends AppTest {

    @Test
    public void signInReachesDashboardWithNameAndBalance() {
        DashBoard dashBoard = signIn("ram", "1234");
        assertEquals("ram", dashBoard.getSupportActionBar().getTitle());
        assertEquals("500.00 MYR", dashBoard.getSupportActionBar().getSubtitle());
    }
}
