// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SoundEvents: the sounds the project plays, each under an id of its own (the stand-in plays none). */
public final class class_3417 {
    private class_3417() {}

    /**
     * Each id is "son." followed by the field's number, under the game's default namespace, so it
     * matches none of the names the game itself gives these sounds; the event is registered under
     * that id and then returned.
     */
    private static class_3414 son(String f) { return class_2378.method_10230(class_7923.SON, class_2960.method_60656("son." + f), new class_3414(class_2960.method_60656("son." + f))); }
    private static class_6880.class_6883<class_3414> ref(String f) {
        return new class_6880.class_6883<>(class_5321.method_29179(class_7924.SON, class_2960.method_60656("son." + f)), son(f));
    }

    public static final class_3414 field_14559 = son("14559");
    public static final class_3414 field_14574 = son("14574");
    public static final class_3414 field_14609 = son("14609");
    public static final class_6880.class_6883<class_3414> field_14624 = ref("14624");
    public static final class_3414 field_14627 = son("14627");
    public static final class_3414 field_14658 = son("14658");
    public static final class_3414 field_14702 = son("14702");
    public static final class_3414 field_14703 = son("14703");
    public static final class_3414 field_14709 = son("14709");
    public static final class_6880.class_6883<class_3414> field_14725 = ref("14725");
    public static final class_3414 field_14785 = son("14785");
    public static final class_6880.class_6883<class_3414> field_14793 = ref("14793");
    public static final class_3414 field_14823 = son("14823");
    public static final class_3414 field_14879 = son("14879");
    public static final class_3414 field_14891 = son("14891");
    public static final class_3414 field_14917 = son("14917");
    public static final class_3414 field_14982 = son("14982");
    public static final class_6880.class_6883<class_3414> field_14989 = ref("14989");
    public static final class_6880.class_6883<class_3414> field_15015 = ref("15015");
    public static final class_3414 field_15016 = son("15016");
    public static final class_3414 field_15026 = son("15026");
    public static final class_3414 field_15082 = son("15082");
    public static final class_3414 field_15131 = son("15131");
    public static final class_6880.class_6883<class_3414> field_15152 = ref("15152");
    public static final class_3414 field_15175 = son("15175");
    public static final class_3414 field_15188 = son("15188");
    public static final class_3414 field_15197 = son("15197");
    public static final class_6880.class_6883<class_3414> field_15204 = ref("15204");
    public static final class_3414 field_15211 = son("15211");
    public static final class_3414 field_17265 = son("17265");
    public static final class_3414 field_17481 = son("17481");
    public static final class_3414 field_17603 = son("17603");
    public static final class_3414 field_17604 = son("17604");
    public static final class_3414 field_24061 = son("24061");
    public static final class_3414 field_24062 = son("24062");
    public static final class_3414 field_24063 = son("24063");
    public static final class_3414 field_24064 = son("24064");
    public static final class_3414 field_24065 = son("24065");
    public static final class_3414 field_26942 = son("26942");
    public static final class_3414 field_26980 = son("26980");
    public static final class_3414 field_28973 = son("28973");
    public static final class_3414 field_43154 = son("43154");

    static void amorcer() {}
}
