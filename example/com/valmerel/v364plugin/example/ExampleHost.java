/*
 * Reads the world JSON and the script as UTF-8, builds a Host over the world, then hands it the
 * script's lines one by one in file order. The host is closed even when a line throws.
 */
package com.valmerel.v364plugin.example;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The example host: runs the script (-Dscript) against the world file (-Dworld) and prints each
 * reply and event.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        String world = new String(Files.readAllBytes(Paths.get(System.getProperty("world", "example/world.json"))), StandardCharsets.UTF_8);
        Host host = new Host(JsonParser.parseString(world).getAsJsonObject(), System.out);
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "example/script.txt")), StandardCharsets.UTF_8)) {
                host.run(line);
            }
        } finally {
            // Runs after the last line or a failing one, so a plant server the world file asked
            // for is stopped either way.
            host.close();
        }
    }
}
