/*
 * Serves GET "test": each call prints to standard output, increments two counters in the injected
 * meter registry and returns a fixed string, with the whole request recorded by a named timer.
 */
package ro.lorvalin.controllers;

import io.micrometer.core.annotation.Timed;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.MeterRegistry;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DevController {
    @Autowired
    MeterRegistry defMR;

    @GetMapping(value = "test")
    @Timed(value = "vsp.test.timer")
    public String test() {
        System.out.println("yaaay");

        defMR.counter("blabla").increment();

        // Registering the same name and tag returns the existing counter, so every request
        // increments one meter.
        Counter c = Counter.builder("prom.cnt")
                .tag("myTag", "777")
                .register(defMR);
        c.increment();

        return "yaaay it worked";
    }
}
