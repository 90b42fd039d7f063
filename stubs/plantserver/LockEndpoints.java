/*
 * Stand-in: the plant server stand-in's endpoints for uploaded lock logs and lock firmware packages.
 */
package plantserver;

class LockEndpoints {

    static void register(PlantServer server) {
    }
}
