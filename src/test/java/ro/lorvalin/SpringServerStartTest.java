/*
 * Runs two checks on the metrics setup. The first boots the application with SERVICE_NAME set and
 * calls /test twice through MockMvc. It then scrapes the Prometheus endpoint and expects two
 * counters and a timer, each tagged with that service name and each at 2.0. The second check
 * builds MetricsConfiguration by hand with an empty environment and expects the service tag to
 * fall back to "unknown".
 */
package ro.lorvalin;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.actuate.metrics.AutoConfigureMetrics;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The property value must match service="test-svc" in every scraped series; metrics
 * autoconfiguration keeps Prometheus export on under test.
 */
@SpringBootTest(properties = "SERVICE_NAME=test-svc")
@AutoConfigureMockMvc
@AutoConfigureMetrics
class SpringServerStartTest {
    @Autowired
    MockMvc mvc;

    @Test
    void testCallsAreCountedTimedAndScraped() throws Exception {
        // Exactly two requests, so every expected series reads 2.0.
        for (int i = 0; i < 2; i++) {
            mvc.perform(get("/test")).andExpect(content().string("yaaay it worked"));
        }
        mvc.perform(get("/actuator/prometheus"))
                .andExpect(content().string(containsString("prom_cnt_total{myTag=\"777\",service=\"test-svc\",} 2.0")))
                .andExpect(content().string(containsString("blabla_total{service=\"test-svc\",} 2.0")))
                .andExpect(content().string(containsString("vsp_test_timer_seconds_count{exception=\"None\",method=\"GET\","
                        + "outcome=\"SUCCESS\",service=\"test-svc\",status=\"200\",uri=\"/test\",} 2.0")));
    }

    @Test
    void serviceTagDefaultsWhenServiceNameIsUnset() {
        MetricsConfiguration config = new MetricsConfiguration();
        // No Spring context injects env here, so it is set by reflection; the empty environment
        // lacks SERVICE_NAME.
        ReflectionTestUtils.setField(config, "env", new MockEnvironment());
        MeterRegistry registry = new SimpleMeterRegistry();
        // The customizer is applied before the counter is registered, so the counter carries the
        // service tag.
        config.meterRegistryCustomizer().customize(registry);
        assertEquals("unknown", registry.counter("blabla").getId().getTag("service"));
    }
}
