/*
 * Supplies one print service, created on the first lookup, that renders pageable jobs as
 * PostScript and appends them to a file. Every lookup method returns that same service, or none
 * when a given flavour is unsupported, and multi-document lookups find nothing.
 */
package dorvitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * The tests' printer: Java's own PostScript stream service, writing to a file in the working
 * folder. Registered in META-INF/services, so the print dialog offers it beside any real printer.
 */
public class FilePrinterLookup extends PrintServiceLookup {

    /**
     * A path relative to the working folder, so each run's output lands where the tests run.
     */
    static final File OUTPUT = new File("printed.ps");
    /**
     * Static, so every instance, including the one the test creates itself, shares one service and
     * one output stream.
     */
    private static PrintService service;

    @Override
    public synchronized PrintService[] getPrintServices() {
        if (service == null) {
            try {
                // The stream is opened to append, so earlier printouts stay in the file.
                service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                        DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0]
                        .getPrintService(new FileOutputStream(OUTPUT, true));
            } catch (FileNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return new PrintService[]{service};
    }

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        // A null flavour matches any, as in the standard lookup contract.
        return flavor == null || getPrintServices()[0].isDocFlavorSupported(flavor) ? getPrintServices() : new PrintService[0];
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return getPrintServices()[0];
    }
}
