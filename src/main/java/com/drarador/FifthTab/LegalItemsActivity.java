/*
 * Declares a class with no members that extends only Object.
 */
package com.drarador.FifthTab;

public class LegalItemsActivity {
}
