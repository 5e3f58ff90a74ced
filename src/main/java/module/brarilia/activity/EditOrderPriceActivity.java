/*
 * Declares a public class with no fields, methods or behavior.
 */
package module.brarilia.activity;

public class EditOrderPriceActivity {
}
