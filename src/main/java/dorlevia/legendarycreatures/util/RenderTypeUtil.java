/*
 * Declares an empty class with no fields, methods or constructors.
 */
package dorlevia.legendarycreatures.util;

public class RenderTypeUtil {}
