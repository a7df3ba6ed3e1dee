/*
 * Static entry points for finding kotlinx.serialization serializers. Each one passes its arguments
 * unchanged to SerializerResolver and returns its result. They cover lookup by KClass, by KType
 * against a SerializerRegistry, and for a list of type parameters; serializer is marked not-null
 * and the rest nullable.
 */
package serialization;

import functions.Provider;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

import modules.SerializerRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SerializerLookup {
    /**
     * Takes the serializers already built for the type arguments and a provider of the classifier,
     * and passes all three on with kClass.
     */
    @Nullable
    public static final KSerializer<? extends Object> parametrizedSerializerOrNull(@NotNull KClass<Object> kClass,
            @NotNull List<? extends KSerializer<Object>> serializers, @NotNull Provider<? extends KClassifier> classifierProvider) {
        return SerializerResolver.parametrizedSerializerOrNull(kClass, serializers, classifierProvider);
    }

    @NotNull
    public static final KSerializer<Object> serializer(@NotNull SerializerRegistry registry, @NotNull KType type) {
        return SerializerResolver.serializer(registry, type);
    }

    @Nullable
    public static final <T> KSerializer<T> serializerOrNull(@NotNull KClass<T> kClass) {
        return SerializerResolver.serializerOrNull(kClass);
    }

    @Nullable
    public static final KSerializer<Object> serializerOrNullForType(@NotNull SerializerRegistry registry, @NotNull KType type) {
        return SerializerResolver.serializerOrNullForType(registry, type);
    }

    /**
     * strict is passed through unchanged with the registry and the parameter types.
     */
    @Nullable
    public static final List<KSerializer<Object>> serializersForParameters(@NotNull SerializerRegistry registry,
            @NotNull List<? extends KType> types, boolean strict) {
        return SerializerResolver.serializersForParameters(registry, types, strict);
    }
}
