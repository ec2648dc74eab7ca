package ro.lorvalin;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.ConfigurableApplicationContext;

/**
 Annotated class will be automatically loaded when the JVM starts and the main program will be run.
 */
@SpringBootApplication(scanBasePackages = {"ro.lorvalin"})
@ServletComponentScan
public class SpringServerStart {


    public static void main(String[] args) {

        ConfigurableApplicationContext ctx =  SpringApplication.run(SpringServerStart.class, args);
        // Registers a JVM shutdown hook so the context closes cleanly on process exit, destroying
        // beans and flushing resources. The hook is registered once the context has fully started.
        ctx.registerShutdownHook();
    }
}
