/*
 * Vetoes key strokes whose character the current operating system forbids in file names, by
 * checking each typed character against a compiled character class. The no-argument constructor
 * resolves the operating system and throws ExifException when it cannot be determined. The
 * protected constructor builds the class from the forbidden characters of the system it is given.
 */
package elrebex.input.filter;

import elrebex.exception.ExifException;
import elrebex.platform.OperatingSystem;

import java.util.Objects;
import java.util.regex.Pattern;

import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * Bloqueia a digitação de caracteres que não são permitidos em nomes de arquivo no sistema operacional.
 */
public class FileNameKeyFilter implements VerifyKeyListener {

    private final Pattern allowedPattern;

    public FileNameKeyFilter() {
        this(
                OperatingSystem.current().orElseThrow(() -> new ExifException("Unable to determine the operating system"))
        );
    }

    protected FileNameKeyFilter(OperatingSystem operatingSystem) {
        Objects.requireNonNull(operatingSystem, "The OS type must be non null");

        // Each forbidden character is quoted so that regex metacharacters among them stay literal;
        // for ':' and '*' the result is [^\Q:\E\Q*\E]+?.
        var regex = new StringBuilder("[^");
        for (char forbidden : operatingSystem.getForbiddenChars()) {
            regex.append(Pattern.quote(String.valueOf(forbidden)));
        }
        regex.append("]+?");
        allowedPattern = Pattern.compile(regex.toString());
    }

    @Override
    public void verifyKey(VerifyEvent event) {
        if (isForbidden(event.character)) {
            event.doit = false;
        }
    }

    protected boolean isForbidden(char character) {
        // A one-character string matches the class only when that character is absent from the
        // forbidden set, so the negation is true exactly for forbidden characters.
        return !allowedPattern.matcher(String.valueOf(character)).matches();
    }
}
