package ro.lorvalin;

import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tag;
import io.micrometer.prometheus.PrometheusRenameFilter;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.autoconfigure.metrics.MeterRegistryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class MetricsConfiguration {
    @Autowired
    private Environment env;

    // Tags every meter with the service name and applies Prometheus naming conventions
    @Bean
    MeterRegistryCustomizer<MeterRegistry> meterRegistryCustomizer() {
        // The service tag value comes from the SERVICE_NAME environment property ("unknown" when unset); it is read when
        // the customizer runs, so the property must be set before meters register. The rename
        // filter converts meter names to Prometheus conventions, e.g. dots become underscores.
        return registry -> registry.config().commonTags(Arrays.asList(Tag.of("service", env.getProperty("SERVICE_NAME", "unknown")))).meterFilter(new PrometheusRenameFilter());
    }

}
