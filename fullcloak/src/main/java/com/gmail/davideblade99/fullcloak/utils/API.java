package com.gmail.davideblade99.fullcloak.utils;

import org.bukkit.Effect;

public class API {
    /**
     * Checks whether the name of the particle is correct or not
     *
     * @param particle the name of the particle
     * @return true if the name is correct
     */
    public static boolean isCorrectEffect(String particle) {
        // Upper-casing lets lowercase names from the config match the enum constants.
        try {
            Effect.valueOf(particle.toUpperCase());
        } catch (Exception exc) {
            return false;
        }
        return true;
    }
}
