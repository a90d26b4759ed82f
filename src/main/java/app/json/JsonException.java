/*
 * An IOException subclass that carries only a message string.
 */
package app.json;

import java.io.IOException;

public final class JsonException extends IOException {
    public JsonException(String message) {
        super(message);
    }
}
