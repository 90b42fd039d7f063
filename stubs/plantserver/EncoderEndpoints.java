/*
 * Stand-in: the plant server stand-in's endpoints for encoder enrolment, encoder ids, firmware-update flags and autonomous-mode polling.
 */
package plantserver;

class EncoderEndpoints {

    static void register(PlantServer server) {
    }
}
