/*
 * Checks IdNumberHelper on fixed ID numbers: the birth date read from 18- and 15-digit forms, the
 * age, the adult or minor type, and refusal of malformed input.
 */
package com.dramevex.gamesdk.login.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Calendar;

public class IdNumberHelperTest {

    /**
     * Ages are expected as the current year minus the birth year, so 1990 gives year - 1990
     * whatever today's month and day.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void eighteenAndFifteenDigitNumbersGiveBirthdayAgeAndType() {
        IdNumberHelper adult = new IdNumberHelper("110101199003071233");
        assertEquals("1990-03-07", adult.getBirthday());
        assertEquals(year - 1990, adult.getAge());
        assertEquals(1, adult.getType());

        // The 15-digit form carries a two-digit year, and 90 must come out as 1990.
        IdNumberHelper old = new IdNumberHelper("110101900307123");
        assertEquals("1990-03-07", old.getBirthday());
        assertEquals(year - 1990, old.getAge());

        // Only an age above 18 counts as adult.
        assertEquals(2, new IdNumberHelper("110101" + (year - 18) + "0307123X").getType());
        assertEquals(2, new IdNumberHelper("11010120150307123X").getType());
    }

    @Test
    public void malformedNumbersAreRefused() {
        assertThrows(NumberFormatException.class, () -> new IdNumberHelper("1101011990A3071233"));
        assertThrows(NumberFormatException.class, () -> new IdNumberHelper("1234"));
    }
}
