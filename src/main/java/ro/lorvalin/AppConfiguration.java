package ro.lorvalin;

import org.springframework.context.annotation.Configuration;

/**
 * Main configuration class.
 */
@Configuration
public class AppConfiguration {

}
