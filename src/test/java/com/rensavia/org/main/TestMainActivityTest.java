/*
 * Checks that TestMainActivity lists food stores with name and address and does not list another
 * store.
 */
package com.rensavia.org.main;

import static org.junit.Assert.*;

import com.rensavia.org.AppTestBase;

import org.junit.Test;

public class TestMainActivityTest extends AppTestBase {
    @Test public void foodStores() {
        String s = screen(start(TestMainActivity.class, null));
        assertTrue(s.contains("星巴克咖啡|地址:1F A区 L1-08") && s.contains("海底捞火锅"));
        assertFalse(s.contains("优衣库"));
    }
}
