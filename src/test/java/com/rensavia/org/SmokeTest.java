package com.rensavia.org;

import static org.junit.Assert.*;

import com.rensavia.org.main.MainActivity;

import org.junit.Test;

public class SmokeTest extends AppTestBase {
    @Test public void launch() {
        MainActivity a = start(MainActivity.class, null);
        System.out.println("SCREEN: " + screen(a));
        assertTrue(screen(a).contains("我的"));
    }
}
