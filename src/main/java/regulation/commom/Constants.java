/*
 * Defines the seven rule type codes. Each checker returns one from getRuleType, and the factory
 * finds checkers by exact string match against these values.
 */
package regulation.commom;

public class Constants
{
    public static final String RULE_CODE_DOWN_THRESHOLD = "RULE_DOWN_THRESHOLD";

    public static final String RULE_CODE_UP_THRESHOLD = "RULE_UP_THRESHOLD";

    public static final String RULE_CODE_SECTION_TEMP = "RULE_SECTION_TEMP";

    public static final String RULE_CODE_RULE_MANUAL = "RULE_MANUAL";

    public static final String RULE_CODE_ACCELERATE_TREND = "RULE_ACCELERATE_TREND";

    public static final String RULE_CODE_TEMPERATURE_TREND = "RULE_TEMPERATURE_TREND";

    public static final String RULE_CODE_OVERTIME = "RULE_OVERTIME";

}
