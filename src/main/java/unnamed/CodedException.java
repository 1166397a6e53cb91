/*
 * An unchecked exception that carries an integer code and prefixes its message with that code.
 */
package unnamed;

public final class CodedException extends RuntimeException {
   public final int code;

   public CodedException(int code, String message, Cause cause) {
      super(formatMessage(code, message), cause);
      this.code = code;
   }

   private static String formatMessage(int code, String message) {
      if (message != null) {
         // The capacity is exact: the code's digits, two for ": ", then the message. For example,
         // code 404 with "missing" gives "404: missing", which is 3+2+7=12 chars.
         StringBuilder builder = new StringBuilder(String.valueOf(code).length() + 2 + message.length());
         builder.append(code);
         builder.append(": ");
         builder.append(message);
         message = builder.toString();
      } else {
         // With no message the text is only the code, for example "404".
         message = String.valueOf(code);
      }

      return message;
   }
}
