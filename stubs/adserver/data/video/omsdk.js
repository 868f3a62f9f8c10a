/* measurement script (stand-in) */
