/*
 * Stand-in: the plant server stand-in's endpoints for key validation, key activation and key firmware.
 */
package plantserver;

class ValidationEndpoints {

    static void register(PlantServer server) {
    }
}
