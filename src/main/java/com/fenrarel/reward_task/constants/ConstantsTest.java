/*
 * Declares ConstantsTest, a class with no fields or methods.
 */
package com.fenrarel.reward_task.constants;

public class ConstantsTest {
}
