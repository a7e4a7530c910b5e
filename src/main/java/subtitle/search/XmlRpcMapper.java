package subtitle.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import subtitle.models.MapField;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The processor that converts map object (represent in {@link Map}) in the
 * xml-rpc into a java object (represent an entity class).
 */
public final class XmlRpcMapper {

    public XmlRpcMapper() {}

    /**
     * Assigns the source {@link Map} members to target object based on the map field name in the
     * {@link MapField}.
     *
     * @param source the map object that has all properties information.
     * @param target the object whose annotated fields are assigned from the {@link Map}.
     *
     * @return the target object after the populate operation, or null if the target is null.
     */
    @Nullable
    public final <T> T populate(@Nullable T target, @NonNull Map<String, ?> source) {
        if (target == null) return null;
        Class<?> targetClass = target.getClass();

        // Search for possible fields inside the super classes tree
        HashSet<Field> allFields = new HashSet<>();
        // Walks the class and every superclass up to Object, so inherited annotated fields are
        // filled too. HashSet iteration gives no fixed assignment order.
        do {
            allFields.addAll(Arrays.asList(targetClass.getDeclaredFields()));
            targetClass = targetClass.getSuperclass();
        } while (targetClass != null);

        for (Field field : allFields) {
            // Done before the annotation check, so every field, annotated or not, is made
            // accessible; private fields need this to be written.
            if (!field.isAccessible()) field.setAccessible(true);

            // Check whether a field has annotation or not.
            MapField mapField = field.getAnnotation(MapField.class);
            if (mapField == null) continue;

            Object mapValue = source.get(mapField.fieldName());
            // A missing key or null value leaves the field at its current value.
            if (mapValue == null) continue;

            Class<?> mapValueClass = mapValue.getClass();
            Class<?> fieldType = field.getType();
            // Only String values bound for non-String fields are converted. Other values pass
            // through unchanged, so an Integer for a long field fails in the typed setter.
            boolean genericString = (fieldType != String.class && mapValueClass == String.class);
            if (genericString) {
                String genericValue = (String) mapValue;
                // parseBoolean gives false for anything but "true", ignoring case. The numeric
                // parses throw NumberFormatException on bad text, e.g. "1.5" for an int; that
                // escapes populate.
                if (Boolean.class == fieldType || Boolean.TYPE == fieldType) {
                    mapValue = Boolean.parseBoolean(genericValue);
                } else if (Byte.class == fieldType || Byte.TYPE == fieldType) {
                    mapValue = Byte.parseByte(genericValue);
                } else if (Character.class == fieldType || Character.TYPE == fieldType) {
                    // Keeps only the first character; an empty string throws
                    // StringIndexOutOfBoundsException.
                    mapValue = genericValue.charAt(0);
                } else if (Short.class == fieldType || Short.TYPE == fieldType) {
                    mapValue = Short.parseShort(genericValue);
                } else if (Integer.class == fieldType || Integer.TYPE == fieldType) {
                    mapValue = Integer.parseInt(genericValue);
                } else if (Long.class == fieldType || Long.TYPE == fieldType) {
                    mapValue = Long.parseLong(genericValue);
                } else if (Float.class == fieldType || Float.TYPE == fieldType) {
                    mapValue = Float.parseFloat(genericValue);
                } else if (Double.class == fieldType || Double.TYPE == fieldType) {
                    mapValue = Double.parseDouble(genericValue);
                } else {
                    // If it is not a primitive type, try to construct it from the String
                    try {
                        // Any type with a public String constructor is built from the text. If
                        // that fails, mapValue stays a String, and field.set then throws
                        // IllegalArgumentException.
                        mapValue = fieldType.getConstructor(String.class).newInstance(mapValue);
                    } catch (NoSuchMethodException |
                            IllegalAccessException |
                            InvocationTargetException |
                            InstantiationException ignore) {}
                }
            }
            try {
                // An IllegalAccessException skips only this field; later fields are still
                // assigned.
                setFieldValue(fieldType, mapValue, target, field);
            } catch (IllegalAccessException ignore) {}
        }
        return target;
    }

    /**
     * Primitive fields use the typed setters, which need the exact wrapper, e.g. Integer for int.
     * Reference fields take the value as-is.
     */
    public final void setFieldValue(@NonNull Class<?> fieldType, @NonNull Object mapValue,
                                    @NonNull Object target, @NonNull Field field)
            throws IllegalAccessException {
        if (Boolean.TYPE == fieldType) {
            field.setBoolean(target, (Boolean) mapValue);
        } else if (Byte.TYPE == fieldType) {
            field.setByte(target, (Byte) mapValue);
        } else if (Character.TYPE == fieldType) {
            field.setChar(target, (Character) mapValue);
        } else if (Short.TYPE == fieldType) {
            field.setShort(target, (Short) mapValue);
        } else if (Integer.TYPE == fieldType) {
            field.setInt(target, (Integer) mapValue);
        } else if (Long.TYPE == fieldType) {
            field.setLong(target, (Long) mapValue);
        } else if (Float.TYPE == fieldType) {
            field.setFloat(target, (Float) mapValue);
        } else if (Double.TYPE == fieldType) {
            field.setDouble(target, (Double) mapValue);
        } else {
            field.set(target, mapValue);
        }
    }

    /**
     * Converts the array of {@link Map} under the "data" key of the xml-rpc result,
     * each representing one {@code T}, into a list of {@code T} instances whose
     * annotated fields are filled from the matching map entries.
     * <p>
     * Developer has to assure that the {@link Map} should be represents
     * all {@code T} properties names.
     *
     * @param clazz class type of {@code T} instance.
     * @param xmlRpcResult the xml-rpc result value in {@link Map}.
     *
     * @return a list of filled with values {@code T} instances, empty if there is no data array.
     *
     * @see MapField
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public final <T> List<T> mapList(Class<T> clazz, @NonNull Map<String, Object> xmlRpcResult)
            throws InstantiationException, IllegalAccessException {
        Object objectList = xmlRpcResult.get("data");
        // A missing or non-array "data" entry gives an empty list, not an error.
        if (!(objectList instanceof Object[])) {
            return new ArrayList<T>(0);
        }

        Object[] objectRawList = (Object[]) objectList;
        List<T> mappedList = new ArrayList<T>(objectRawList.length);
        for (Object oneObject : objectRawList) {
            // Each element must be a Map, or ClassCastException is thrown. T needs an accessible
            // no-arg constructor for newInstance.
            Map<String, ?> objectMap = (Map<String, ?>) oneObject;
            //noinspection unchecked
            mappedList.add(populate(clazz.newInstance(), objectMap));
        }
        return mappedList;
    }

}
